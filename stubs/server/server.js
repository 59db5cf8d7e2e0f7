// Stand-in for the app's REST server and socket.io server, for running the app's code on this machine.
// Users, SMS codes, one competition at a time and its results live in memory; questions and shop items
// come from data.json. Start with `npm start`; settings and test-only calls are in the README.
'use strict';
const http = require('http');
const crypto = require('crypto');
const { Server } = require('socket.io');
const data = require('./data.json');

const num = (k, d) => (process.env[k] ? Number(process.env[k]) : d);
const cfg = { startIn: num('START_IN', 60), prize: num('PRIZE', 1000), questionSeconds: num('QUESTION_SECONDS', 10),
    gapSeconds: num('GAP_SECONDS', 5), questions: num('QUESTIONS', 5) };
const LEAD = 10;
const pad = n => String(n).padStart(2, '0');
const fmt = ms => {
    const d = new Date(ms);
    return `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())}T${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`;
};
const digits = s => String(s || '').replace(/\D/g, '');
const sum = (list, key) => list.reduce((a, x) => a + x[key], 0);

let users, lastSms, answers, comp, timers = [], nextPk = 1;
const feedbacks = [];

function reset() {
    users = [];
    lastSms = {};
    answers = {};
    stop();
    comp = null;
}

function addUser(fields) {
    const u = { id: users.length + 1, token: null, sms: null, verified: false, username: '', name: '', password: '',
        mobile: '', iban: '', rewards: [], requests: [], games: [], ...fields };
    users.push(u);
    return u;
}

const byToken = t => (t ? users.find(u => u.token === String(t)) : undefined);

function sendSms(u, mobile) {
    do {
        u.sms = String(1000 + crypto.randomInt(9000));
    } while (users.some(x => x !== u && x.sms === u.sms));
    lastSms[mobile] = u.sms;
    console.log(`SMS to ${mobile}: ${u.sms}`);
}

const ok = (value, message = '') => ({ isError: 0, message, value: value === undefined ? '' : JSON.stringify(value) });
const err = (message, isError = 1) => ({ isError, message, value: '' });

function signIn(u) {
    u.sms = null;
    u.verified = true;
    u.token = u.token || crypto.randomBytes(16).toString('hex');
    return ok({ token: u.token, username: u.username, userID: String(u.id) });
}

function weekStart() {
    const d = new Date();
    d.setHours(0, 0, 0, 0);
    d.setDate(d.getDate() - (d.getDay() + 6) % 7);
    return d.getTime();
}

function board(since) {
    return users.map(u => ({ u, games: u.games.filter(g => g.at >= since) })).filter(x => x.games.length)
        .map(x => ({ name: x.u.username || x.u.name, skor: sum(x.games, 'dogrusayisi') }))
        .sort((a, b) => b.skor - a.skor);
}

const open = {
    startpage: () => (comp ? ok({ Odul: String(comp.prize), BaslamaZamani: fmt(comp.start), Basladi: String(Date.now() >= comp.start) })
        : err('Aktif yarışma bulunamadı')),
    mobilecontrol: b => {
        const mobile = digits(b.mobile);
        if (!mobile) return err('Telefon numarası gerekli');
        sendSms(users.find(x => x.mobile === mobile) || addUser({ mobile }), mobile);
        return ok(undefined, 'SMS kodu gönderildi');
    },
    smscontrol: b => {
        const u = b.smscode ? users.find(x => x.sms === String(b.smscode)) : undefined;
        return u ? signIn(u) : err('SMS kodu hatalı');
    },
    rumuz: b => {
        const u = users.find(x => String(x.id) === String(b.pkUser));
        const name = String(b.username || '').trim();
        if (!u || !name) return err('Rumuz kaydedilemedi');
        if (users.some(x => x !== u && x.username === name)) return err('Bu rumuz kullanılıyor', 2);
        u.username = name;
        return ok(undefined, 'Rumuz kaydedildi');
    },
    createaccount: b => {
        const mobile = digits(b.mobile), username = String(b.username || '').trim();
        if (!username || !b.password || !mobile) return err('Lütfen ilgili alanları doldurunuz');
        let u = users.find(x => x.username === username);
        if (u && u.verified) return err('Bu kullanıcı adı kullanılıyor');
        u = u || addUser({});
        Object.assign(u, { username, password: String(b.password), name: String(b.name || ''), mobile });
        sendSms(u, mobile);
        return ok(undefined, 'SMS kodu gönderildi');
    },
    createaccountsms: b => {
        const u = users.find(x => x.username === String(b.username || '') && x.sms && x.sms === String(b.smscode));
        return u ? signIn(u) : err('SMS kodu hatalı');
    },
    login: b => {
        const u = b.mobile !== undefined ? users.find(x => x.verified && digits(b.mobile) && x.mobile === digits(b.mobile))
            : users.find(x => x.verified && b.username && x.username === b.username && x.password === b.password);
        return u ? signIn(u) : err('Kullanıcı adı veya şifre hatalı');
    },
    feedback: b => {
        feedbacks.push(b);
        console.log('feedback:', JSON.stringify(b));
        return ok(undefined, 'Geri bildiriminiz için teşekkür ederiz');
    }
};

const session = {
    logout: u => {
        u.token = null;
        return ok();
    },
    getodul: u => ok(u.rewards),
    getodulcekimtalepleri: u => ok(u.requests),
    odulcek: (u, b) => {
        const m = parseInt(b.miktar, 10);
        if (m > 0 && m <= sum(u.rewards, 'odul') - sum(u.requests, 'miktar')) {
            u.requests.push({ tarihsaat: fmt(Date.now()), miktar: m, durum: 0 });
            return { ...ok(undefined, 'Ödül çekim talebiniz alındı'), sonuckodu: '0' };
        }
        return { ...ok(undefined, 'Bakiyeniz bu tutar için yetersiz'), sonuckodu: '1' };
    },
    scoreboardweek: () => ok(board(weekStart())),
    scoreboardall: () => ok(board(0)),
    getyarismalar: u => ok(u.games.map(({ at, ...g }) => g)),
    getprofile: u => ok({ name: u.name, username: u.username, mobile: u.mobile, iban: u.iban }),
    updateprofile: (u, b) => {
        if (b.name !== undefined) u.name = String(b.name);
        if (b.ibanno !== undefined) u.iban = String(b.ibanno);
        if (b.mobile !== undefined) u.mobile = digits(b.mobile);
        if (b.password) u.password = String(b.password);
        return ok(undefined, 'Profil güncellendi');
    },
    audiolist: () => ok(data.audio),
    booklist: () => ok(data.books)
};

const test = {
    start: b => {
        const c = setup({ ...cfg, ...b });
        broadcast(type0(c));
        return info(c);
    },
    smscode: b => ({ mobile: digits(b.mobile), smscode: lastSms[digits(b.mobile)] || '' }),
    pay: b => ({ paid: (byToken(b.token) || { requests: [] }).requests.map(r => (r.durum = 1)).length }),
    answer: b => {
        answers[b.name] = b;
        return { name: b.name };
    },
    reset: () => {
        reset();
        return { reset: true };
    }
};

const server = http.createServer((req, res) => {
    let body = '';
    req.on('data', c => (body += c));
    req.on('end', () => {
        const url = new URL(req.url, 'http://localhost');
        const name = url.pathname.split('/').filter(Boolean).pop() || '';
        let b = {}, out;
        try {
            b = Object.assign({}, body ? JSON.parse(body) : {}, Object.fromEntries(url.searchParams));
        } catch (e) {
            b = {};
        }
        if (url.pathname.startsWith('/test/')) out = test[name] && test[name](b);
        else if (answers[name]) {
            const a = answers[name];
            delete answers[name];
            res.writeHead(a.status || 200, { 'Content-Type': 'application/json; charset=utf-8' });
            return res.end(JSON.stringify(a.body || {}));
        }
        else if (req.method === 'POST' && open[name]) out = open[name](b);
        else if (req.method === 'POST' && session[name]) {
            const u = byToken(b.token);
            out = u ? session[name](u, b) : err('Oturum bulunamadı');
        }
        res.writeHead(out ? 200 : 404, { 'Content-Type': 'application/json; charset=utf-8' });
        res.end(JSON.stringify(out || err('Bilinmeyen istek')));
    });
});

const io = new Server(server);
const text = v => (typeof v === 'number' ? String(v) : Array.isArray(v) ? v.map(text)
    : v && typeof v === 'object' ? Object.fromEntries(Object.entries(v).map(([k, x]) => [k, text(x)])) : v);
const payload = m => text({ ...m, usercount: io.of('/').sockets.size });
const broadcast = m => io.emit('UY', payload(m));
const send = (s, m) => s.emit('UY', payload(m));

const info = c => ({ pkYarisma: c.pk, Odul: c.prize, BaslamaZamani: fmt(c.start) });
const type0 = c => ({ messagetype: 0, next: info(c) });
const type1 = () => ({ messagetype: 1, timeleft: Math.max(0, Math.round((comp.start - Date.now()) / 1000)), yarisma: info(comp) });
const type2 = () => ({ messagetype: 2, sorusayisi: comp.qs.length });
const cevapId = (no, sira) => no * 10 + sira;

function stop() {
    timers.forEach(clearTimeout);
    timers = [];
}

function at(ms, fn) {
    timers.push(setTimeout(fn, Math.max(0, ms - Date.now())));
}

function setup(o) {
    stop();
    const set = data.competitions[(nextPk - 1) % data.competitions.length];
    const c = comp = { pk: nextPk++, prize: Number(o.prize), start: Date.now() + Number(o.startIn) * 1000,
        sure: Number(o.questionSeconds), gap: Number(o.gapSeconds), text: set.sorusonrasimetin,
        qs: set.questions.slice(0, Number(o.questions) || set.questions.length), answers: {}, open: 0 };
    const step = (c.sure + c.gap) * 1000;
    console.log(`competition ${c.pk}: prize ${c.prize}, ${c.qs.length} questions, starts ${fmt(c.start)}`);
    at(c.start - LEAD * 1000, () => {
        c.announced = true;
        broadcast(type1());
        broadcast(type2());
    });
    c.qs.forEach((q, i) => {
        const t = c.start + i * step, no = i + 1;
        at(t, () => {
            c.open = no;
            broadcast({ messagetype: 3, toplamsoru: c.qs.length,
                soru: { pkYarismaSoru: c.pk * 100 + no, SoruNo: no, fkYarisma: c.pk, Sure: c.sure, SoruMetin: q.soru },
                cevaplar: q.cevaplar.map((m, j) => ({ CevapId: cevapId(no, j + 1), CevapSira: j + 1, CevapMetin: m })) });
        });
        at(t + c.sure * 1000, () => {
            c.open = 0;
            const picks = Object.values(c.answers).map(a => a[no]);
            broadcast({ messagetype: 4, sonuc: q.cevaplar.map((m, j) => ({ cevapId: cevapId(no, j + 1),
                dogru: String(j + 1 === q.dogru), kisiSayisi: picks.filter(p => p === cevapId(no, j + 1)).length })) });
        });
        if (no < c.qs.length) at(t + c.sure * 1000 + c.gap * 500, () => broadcast({ messagetype: 10, sorusonrasimetin: c.text }));
    });
    at(c.start + c.qs.length * step, () => finish(c));
    return c;
}

function finish(c) {
    const n = c.qs.length, date = fmt(c.start);
    const right = a => c.qs.filter((q, i) => a[i + 1] === cevapId(i + 1, q.dogru)).length;
    const ids = Object.keys(c.answers);
    const winners = ids.filter(id => right(c.answers[id]) === n);
    const share = winners.length ? Math.floor(c.prize / winners.length) : 0;
    ids.forEach(id => {
        const u = users.find(x => String(x.id) === id), r = right(c.answers[id]);
        if (!u) return;
        u.games.push({ at: c.start, yarismatarihi: date, sorusayisi: n, dogrusayisi: r, kazandi: r === n });
        if (r === n) u.rewards.push({ yarismatarihi: date, odul: share });
    });
    console.log(`competition ${c.pk} ended: ${ids.length} took part, ${winners.length} won ${share} each`);
    broadcast({ messagetype: 5, totalUser: ids.length });
    comp = null;
    if (cfg.startIn >= 0) {
        const next = setup(cfg);
        at(Date.now() + 6000, () => broadcast(type0(next)));
    }
}

io.on('connection', s => {
    const m = /^Bearer (.+)$/.exec(s.handshake.headers['x-authorization'] || '');
    const user = m ? byToken(m[1]) : undefined;
    if (comp) send(s, type0(comp));
    broadcast({ messagetype: 99 });
    const left = comp ? comp.start - Date.now() : 0;
    if (left > 0 && left <= LEAD * 1000 && comp.announced) {
        send(s, type1());
        send(s, type2());
    }
    s.on('cevapGonder', msg => {
        let a;
        try {
            a = typeof msg === 'string' ? JSON.parse(msg) : msg;
        } catch (e) {
            return;
        }
        const no = Number(a && a.fkYarismaSoru);
        if (!user || !comp || !comp.open || Number(a.fkYarisma) !== comp.pk || no !== comp.open) return;
        const mine = comp.answers[user.id] = comp.answers[user.id] || {};
        if (!(no in mine)) mine[no] = Number(a.fkYarismaSoruCevap);
    });
    s.on('disconnect', () => broadcast({ messagetype: 99 }));
});

reset();
if (cfg.startIn >= 0) setup(cfg);
const port = num('PORT', 8095);
server.listen(port, '127.0.0.1', () => console.log(`stand-in listening on http://127.0.0.1:${port}`));
